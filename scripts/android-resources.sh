#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AARs, puts their classes on the class path, makes R
# (and the user library's R2) and the resource package with Debian's aapt, and writes the file
# from which Robolectric reads the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
gen=$t/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools "$gen"

for file in $t/aar/*.aar $t/test-aar/*.aar; do
  dir=${file%.aar}
  [ "$dir" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
done

res_args=() packages=()
for aar in $t/aar/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $t/classes
  for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $t/test-aar/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $t/test-classes
done
packages+=(com.example.sonpham.devteamuserlibrary)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I $framework -J "$gen" -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# The user library's R under the name R2, as ButterKnife's build makes it.
lib=$gen/com/example/sonpham/devteamuserlibrary
sed 's/public final class R {/public final class R2 {/' $lib/R.java > $lib/R2.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=soundcloud.com.soundhound.com.us
PROPS
