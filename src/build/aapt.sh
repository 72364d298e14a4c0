#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unzips the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path, and has Debian's aapt make R and the
# resource table (target/resources.ap_) from src/main/res plus every AAR's res.
set -eu
base=$1 target=$2
aars=$target/aars classes=$target/classes tests=$target/test-classes
mkdir -p "$classes" "$tests" "$target/generated-sources/r"
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    unzip -o -q "$aar" -d "$dir"
    out=$classes
    case "${aar##*/}" in androidx.test*) out=$tests ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -o -q "$jar" -d "$out"
    done
    [ "$out" = "$tests" ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$tests/com/android/tools"
cat > "$tests/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.quark.AiCamera
PROPS
