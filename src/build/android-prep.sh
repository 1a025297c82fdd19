#!/usr/bin/env bash
# Android build prep for a plain Maven + Robolectric build (no Android SDK).
# Called by exec-maven-plugin in generate-sources:
#   android-prep.sh <project.basedir> <project.build.directory>
# 1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/
#    into target/aar/<artifact>-<version>/ and its classes.jar (+ libs/*.jar)
#    into target/classes, so they are on the compile and test class paths;
# 2. runs aapt: R.java for the app and for every AAR that has resources
#    (target/generated-sources/r) and the binary resources apk
#    target/resources.ap_ that Robolectric loads.
set -euo pipefail
base=$1
out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

xzip() { # xzip <zip> <destdir>
  local z=$1 d=$2
  mkdir -p "$d"
  if command -v unzip >/dev/null; then
    unzip -qo "$z" -d "$d"
  else
    (cd "$d" && jar xf "$z")
  fi
}

classes=$out/classes
mkdir -p "$classes" "$out/aar"
shopt -s nullglob
for a in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    xzip "$a" "$d"
    # aapt2-only shorthand <id name="x"/> -> aapt(1) <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then xzip "$j" "$classes"; fi
  done
done
rm -f "$classes/module-info.class"

gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
sargs=()
pkgs=()
for d in "$out"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
pkgs+=(com.qq.e) # the ad SDK stand-in reads the app name from its own R
extra=$( ((${#pkgs[@]})) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${sargs[@]}" \
  "${assets[@]}" \
  -I "$fw" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
