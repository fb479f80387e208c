#!/usr/bin/env bash
# Packs the app's resources with Debian's aapt, the way Robolectric loads them.
# Run by Maven (generate-sources) after the AARs were copied to target/aar:
# - each AAR's classes.jar and libs/*.jar are unpacked into target/classes;
# - src/main/res and each AAR's res are linked into target/resources.ap_ (the numbers that
#   R.java gives are kept by res/values/public.xml, with anim and attr traded: see swap_types.py);
# - the R classes of the AARs' packages go to target/generated-sources/r; com.zendezo.n80.R is
#   the committed one;
# - target/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r" "$target/classes" \
         "$target/test-classes/com/android/tools"

res_dirs=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar-res/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="x"/>.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra="$(IFS=:; echo "${packages[*]:1}")"
aapt package -f --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" -I "$framework" \
    -F "$target/resources.ap_" -m -J "$target/generated-sources/r" \
    --custom-package "${packages[0]}" --extra-packages "$extra"

python3 "$base/build/swap_types.py" "$target/resources.ap_"
find "$target/generated-sources/r" -name R.java \
    -exec sed -i 's/0x7f01/0x7fXX/g; s/0x7f03/0x7f01/g; s/0x7fXX/0x7f03/g' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zendezo.n80
EOF
