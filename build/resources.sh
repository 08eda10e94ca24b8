#!/bin/sh
# Unpacks the support library AARs that Maven copied to target/aar: their classes go to
# target/classes, their res/ folders join the app's in one aapt run that writes every R class
# and target/resources.ap_ (the resource table Robolectric loads).
set -e
cd target/aar
res="" pkgs=""
for aar in *.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && unzip -qo "../$aar")
  [ -f "$dir/classes.jar" ] && (cd ../classes && unzip -qo "../aar/$dir/classes.jar" -x 'META-INF/*')
  if [ -d "$dir/res" ]; then
    res="$res -S target/aar/$dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
cd ../..
mkdir -p target/generated-sources/r
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $assets $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
