#!/bin/bash
# generate-sources: unpacks the aars' classes, makes R with aapt and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/none $T/classes/com/android/tools
RES="-S src/main/res"
PKGS="com.belnevia.base:com.quadatec.accountauthsdk:com.letv.core:com.xiao.nicevideoplayer"
for aar in $T/aar/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$PKGS"
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jalsavan.textbooktv
PROPS
