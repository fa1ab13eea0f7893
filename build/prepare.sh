#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the served AARs and the PullToRefresh
# apklib, then has Debian's aapt make R and target/resources.ap_ from the app's resources.
set -euo pipefail
base=$1 target=$2 frameworkres=$3
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar, destination folder
  local tmp; tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$1" classes.jar && cd "$2" && jar xf "$tmp/classes.jar")
  rm -rf "$tmp"; rm -rf "$2/META-INF"
}
for a in rxandroid compressor; do unpack "$target/aars/$a.aar" "$target/classes"; done
unpack "$target/aars/monitor.aar" "$target/test-classes"
rm -rf "$target/pulltorefresh"; mkdir -p "$target/pulltorefresh"
(cd "$target/pulltorefresh" && jar xf "$target/aars/library.apklib")
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages com.handmark.pulltorefresh.library \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$target/pulltorefresh/res" -A "$base/src/main/assets" \
  -I "$frameworkres" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bopay.hlb.pay
PROPS
# Native stand-in for libRalnoLixEncode.so, which com.ralnolix.RalnoLixEncode loads (device area).
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/native/ralnolix.c" \
  -o "$target/native/libRalnoLixEncode.so"
