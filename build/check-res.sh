#!/usr/bin/env bash
# Runs aapt (as the build does) over src/main/res, src/main/AndroidManifest.xml and the libraries' resources.
# Usage: bash build/check-res.sh OUT_DIR   (needs one `mvn compile` before, for app/target/aar-files)
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-/tmp/rescheck}
java "$root/build/tools/AndroidRes.java" --aapt=/usr/bin/aapt \
  --framework=/usr/share/android-framework-res/framework-res.apk --package=com.android.ilovepdf \
  --application-id=com.solsatro.www --build-config="APPLICATION_ID=\"com.solsatro.www\";VERSION_NAME=\"4.3.0\";SECURE_IMAGE_VIEWER=false" --min-sdk=24 --target-sdk=35 --max-res-sdk=29 \
  --manifest="$root/src/main/AndroidManifest.xml" --res="$root/src/main/res" --assets="$root/src/main/assets" \
  --aar-dir="$root/app/target/aar-files" --out="$out/android" --gen="$out/r" --viewbinding=true \
  --bindings-in="$root/src/main/java" \
  --r-copies=com.solsatro.androidbeatkit,com.solsatro.signaturekit,com.solsatro.msgraphsdk,com.solsatro.dropboxsdk,com.mobile.ilovepdf.tooltips,com.pspdfkit
echo "aapt passed: R in $out/r, bindings in $out/r/com/android/ilovepdf/databinding"
