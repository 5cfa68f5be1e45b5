#!/bin/bash
# The served http-request library's source, relocated to the package the VPN SDK imports (generate-sources).
set -e
T=$1
OUT="$T/generated-sources/relocated/com/garsadex/kevinsawicki/http"
mkdir -p "$OUT"
unzip -q -o -p "$T"/relocated/http-request-*-sources.jar com/github/kevinsawicki/http/HttpRequest.java \
  | sed 's/com\.github\.kevinsawicki\.http/com.garsadex.kevinsawicki.http/g' > "$OUT/HttpRequest.java"
