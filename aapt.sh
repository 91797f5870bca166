#!/usr/bin/env bash
# Unpacks each AAR's classes into the class output and makes R and the resource package with
# Debian's aapt. Arguments: the AAR folder, the class output, the R source folder, the package.
set -euo pipefail
aars=$1 classes=$2 generated=$3 package=$4
mkdir -p "$classes" "$generated"
res=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -J "$generated" \
    --custom-package com.mivezo.wallpapers.support \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$package"
