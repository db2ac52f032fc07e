#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar (main) and target/aar-test (tests only) and runs
# Debian's aapt over the app's and the AARs' resources: it writes R.java for the app and each
# library package, and the resource table (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); pkgs=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar-x/$n"
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$a")" ] && continue
  d="$T/aar-x/test-$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# The app keeps its own copy of the image picker, whose classes read me.nereo.multi_image_selector.R.
pkgs+=(me.nereo.multi_image_selector)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
