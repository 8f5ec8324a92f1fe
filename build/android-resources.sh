#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into the app's class
# output, and runs Debian's aapt over the app's res/ and each AAR's res/: R.java for the app and
# every library package, and a resources package that holds the assets too.
# Usage: android-resources.sh AAR_DIR CLASSES_DIR GEN_DIR RESOURCES_AP FRAMEWORK_RES
set -euo pipefail
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
res=() pkgs=()
mkdir -p "$classes"
for f in "$aars"/*.aar; do
  a=${f%.aar}
  rm -rf "$a" && mkdir -p "$a" && (cd "$a" && jar xf "$f")
  for j in "$a"/classes.jar "$a"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
  done
  if [ -d "$a/res" ]; then res+=(-S "$a/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
# The project has its own Manifest.java: only the generated R classes are compiled.
rm -f "$gen"/com/obnotix/cookedlunch2/Manifest.java
