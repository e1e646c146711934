#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, and makes R with aapt from the app's
# resources and theirs into target/resources.apk, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"

# Cleared each time: compiler plugin 3.1 does not recompile on a resource change alone.
rm -rf target/classes target/test-classes target/aar-unpacked target/r
mkdir -p target/classes target/aar-unpacked target/r

res_args=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/r -F target/resources.apk --extra-packages "$extra"

javac -nowarn -Xlint:-options -source 8 -target 8 -encoding UTF-8 -d target/classes $(find target/r -name R.java)
