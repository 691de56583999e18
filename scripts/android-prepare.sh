#!/usr/bin/env bash
# What the Android Gradle plugin would do, for Maven: unpack the AARs that maven-dependency-plugin
# copied into target/aars (classes into target/classes), link the app's and the libraries'
# resources with Debian's aapt into R classes and target/resources.ap_, and point Robolectric at
# them (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads neither <id name="x"/> nor a format on a redeclared android: attribute.
            find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r perl -0pi -e \
                's/<id name=/<item type="id" name=/g; s{<attr\b[^>]*>}{my $t = $&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge'
        fi
    fi
    # The old support-compat (uCrop's) declares androidx core's attributes again in other formats;
    # core's res stands for it, and its R still comes from --extra-packages.
    if [ -d "$dir/res" ] && [[ "$name" != support-compat-* ]]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF/MANIFEST.MF" "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA

extra=$(IFS=:; echo "${packages[*]}")
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
    -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.ixvario
EOF
