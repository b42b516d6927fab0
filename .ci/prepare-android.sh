#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class paths and runs Debian's aapt
# to make R and target/resources.ap_, then writes Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
extra="com.fenvinia.rcykis"
resdirs=()
unpack() { # $1 aar, $2 classes dir
  local name; name=$(basename "$1" .aar)
  local dir="$target/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { (cd "$2" && unzip -q -o "$jar" -x 'META-INF/*' > /dev/null) || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
  return 0
}
for aar in "$target"/aars/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aars/main/$(basename "$aar")" ] && continue
  name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { (cd "$target/test-classes" && unzip -q -o "$jar" -x 'META-INF/*' > /dev/null) || [ $? -eq 11 ]; }
  done
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --custom-package cn.pelderix.meetoftuhao --extra-packages "$extra" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.pelderix.meetoftuhao
PROPS
