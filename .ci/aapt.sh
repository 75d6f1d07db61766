#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into target/classes,
# their resources (androidx.* aside) into aapt's overlays; then aapt writes R for the app, com.common and
# every AAR package, and the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x && mkdir -p $t/aar-x $t/classes $t/generated-sources/r
overlays=() pkgs=com.common
for aar in $t/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -x "META-INF/*" -d $t/classes || [ $? -eq 11 ]; }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  case "$n" in androidx.*) ;; *) [ -d "$d/res" ] && overlays+=(-S "$d/res") ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
