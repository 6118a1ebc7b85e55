#!/bin/bash
# Puts the AARs' classes on the class path and compiles all resources with Debian's aapt:
# R classes for the app and every AAR package, the resources.ap_ and the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
resdirs=(-S src/main/res)
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ "$name" != androidx.core.core-1.6.0 ] && [ -d "$dir/res" ]; then
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$package")
    fi
done
# androidx.core's res clashes with support-compat's: only its ids are given, so its R has them.
core_ids="$T/aar-unpacked/core-ids/values"
mkdir -p "$core_ids"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk '$1 == "int" && $2 == "id" {print "    <item type=\"id\" name=\"" $3 "\"/>"}' "$T"/aar-unpacked/androidx.core.core-1.6.0/R.txt
    echo '</resources>'
} > "$core_ids/ids.xml"
resdirs+=(-S "$T/aar-unpacked/core-ids")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.safaryabi.z.safaryabi
PROPS
