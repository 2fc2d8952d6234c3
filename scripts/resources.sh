#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml, execution "aapt"), with the project's root as its argument.
# Unzips each AAR that the pom copied into target/aars, puts its classes.jar and libs/*.jar on the classpath (target/classes,
# or target/test-classes for the test-only androidx.test monitor), then compiles the app's res/ and every
# AAR's res/ with Debian's aapt into R classes and one resource package, and tells Robolectric where they are.
set -euo pipefail
base=$1
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
# the app's library module reads its resources through its own R
packages=(cn.com.pelrara.publicinspect.lib)
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aars/$name
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    dest=classes
    [ "$name" = monitor ] && dest=test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        # an empty jar (22 bytes) holds nothing: some AARs keep their code in libs/
        [ -f "$jar" ] && [ "$(stat -c %s "$jar")" -gt 22 ] && unzip -qo "$jar" -d "$t/$dest"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
# the app's assets, and the robot app's stand-in APK (stubs/robot) that the H5 page installs from them
rm -rf "$t/assets" && cp -r "$base/src/main/assets" "$t/assets"
aapt package -f -M "$base/stubs/robot/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/assets/intelligencexiaohe.apk"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$t/assets" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    ${extra:+--extra-packages "$extra"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=cn.com.pelrara.publicinspectlinyi
PROPS
