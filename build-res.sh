#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes) and runs aapt once over the app's
# resources and the AARs', writing R to target/generated-sources/r and the resource APK that
# Robolectric reads to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aars
mkdir -p "$out" target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=()
IFS=: read -r -a aars < target/aar-list.txt || true
for aar in "${aars[@]}"; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
        pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J target/generated-sources/r -F target/resources.ap_
