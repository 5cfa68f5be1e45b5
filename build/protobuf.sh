#!/bin/bash
# Protobuf steps of the Maven build (generate-sources): the javalite runtime's served sources relocated to
# us.google.protobuf, and the Java classes of src/main/proto made by the served protoc, relocated the same way.
set -e
T=$1
OUT="$T/generated-sources/protobuf"
rm -rf "$OUT" "$T/protobuf/src"
mkdir -p "$OUT/us/google/protobuf" "$T/protobuf/src"
unzip -q -o "$T"/protobuf/protobuf-javalite-*-sources.jar -d "$T/protobuf/src"
for f in "$T"/protobuf/src/com/google/protobuf/*.java; do
  sed 's/com\.google\.protobuf/us.google.protobuf/g' "$f" > "$OUT/us/google/protobuf/$(basename "$f")"
done
if ls src/main/proto/*.proto > /dev/null 2>&1; then
  PROTOC=$(ls "$T"/protobuf/protoc-*.exe)
  chmod +x "$PROTOC"
  mkdir -p "$T/protobuf/java"
  "$PROTOC" --proto_path=src/main/proto --java_out=lite:"$T/protobuf/java" src/main/proto/*.proto
  (cd "$T/protobuf/java" && find . -name '*.java') | while read -r f; do
    mkdir -p "$(dirname "$OUT/$f")"
    sed 's/com\.google\.protobuf/us.google.protobuf/g' "$T/protobuf/java/$f" > "$OUT/$f"
  done
  rm -rf "$T/protobuf/java"
fi
