#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class path and links the resources with aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-res
S=(-S src/main/res); pk=()
[ -d stubs/res ] && S+=(-S stubs/res)
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar-res/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); pk+=("$p"); fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.ap_ \
  ${extra:+--extra-packages $extra}
cat > $t/test-classes-config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.cn.elnenix.room
P
mkdir -p $t/test-classes/com/android/tools && cp $t/test-classes-config.properties $t/test-classes/com/android/tools/test_config.properties
for a in $t/test-aar/*.aar; do unzip -p "$a" classes.jar > $t/tmp.jar && unzip -qo $t/tmp.jar -d $t/test-classes -x 'META-INF/*'; done
