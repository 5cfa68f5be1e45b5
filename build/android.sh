#!/bin/bash
# Android packaging steps of the Maven build (generate-sources): unpacks the AARs' classes onto the class paths,
# makes the R classes and the resource apk with Debian's aapt, and builds the JNI stand-ins of stubs/jni.
set -e
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r" "$T/jni"

# R classes that the first commit holds as source, or that no code reads, are not generated
SKIP_R=" androidx.cardview "
# R classes that the code imports under packages of its own
PKGS="us.zoom.videomeetings:us.zoom.androidlib:com.velbevan.workplus.zoom:com.velbevan.workplus.ui.component:de.blinkt.openvpn"
RES=""
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case "$SKIP_R" in *" $p "*) ;; *) PKGS="$PKGS:$p";; esac
  fi
done
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > "$T/test-aars/classes.jar" && unzip -q -o "$T/test-aars/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
  rm -f "$T/test-aars/classes.jar"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res $RES $ASSETS -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.selnotro.atwork
PROPS

# JNI stand-ins: stubs/jni/<library>/*.c builds lib<library>.so
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
for lib in stubs/jni/*/; do
  [ -d "$lib" ] || continue
  n=$(basename "$lib")
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$T/jni/lib$n.so" "$lib"/*.c
done

# The VPN gateway stand-in's TLS key, made once; the tests' JVM trusts it (surefire's javax.net.ssl.trustStore)
if [ ! -f "$T/gateway/gateway.p12" ]; then
  mkdir -p "$T/gateway"
  "$JH/bin/keytool" -genkeypair -keystore "$T/gateway/gateway.p12" -storetype PKCS12 -storepass gateway \
    -alias gateway -keyalg RSA -keysize 2048 -dname "CN=127.0.0.1" -ext SAN=ip:127.0.0.1 -validity 3650 > /dev/null
fi
