#!/usr/bin/env bash
# Makes R (aapt) and the resource apk that Robolectric loads; unpacks the androidx AARs (BUILD.md).
set -e
T=target
PKGS="com.welrovan.theme:com.calvetec.battery:com.renmeria:com.evmeria:com.kk.preferencelib:rounded.corners.roundcorner:rounded.corners.roundcorner.adapter:launcher.mi.kidzone:launcher.mi.launcher.slidingmenu:launcher.mi.launcher.slidingmenu.container:com.example.feedback_client"
RES=""
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
for a in $T/aar/*.aar; do
  [ -e "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
for a in $T/test-aar/*.aar; do
  [ -e "$a" ] || continue
  d=$T/aar-x/test-$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$PKGS"
python3 r-alias.py $T/generated-sources/r
B=$(pwd)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/app.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=launcher.mi.launcher
P
