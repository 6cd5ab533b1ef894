#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class path, res/ for
# aapt), then has Debian's aapt build R for the app and each library, the resource package,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes/com/android/tools"
res_args=() packages=(com.epson.gps.common)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$gen" -F "$target/resources.ap_" 2>&1 \
  | { grep -v '^warning\|^	' || true; }
[ -f "$target/resources.ap_" ]
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.epson.gps.runconnecttrek
PROPS
