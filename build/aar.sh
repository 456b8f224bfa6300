#!/usr/bin/env bash
# Maven puts no AAR on a class path. This step unpacks each AAR that copy-dependencies left in
# target/aars: its classes go into target/classes, and aapt links its resources with the app's into
# R.java under target/gen (one R for the app and one for each AAR's package) and target/resources.ap_.
set -euo pipefail
res=(-S src/main/res)
packages=()
mkdir -p target/classes target/gen target/aar
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_
