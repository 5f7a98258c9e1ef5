#!/usr/bin/env bash
# Resource step: unpacks the AAR libraries that Maven copied to target/aars (classes into target/classes),
# compiles src/main/res with their res through Debian's aapt into target/zenlaren.ap_, writes R for the app
# and every library package, and Robolectric's test_config.properties.
# With an argument DIR it only runs aapt into DIR (a resource check that leaves target/ alone).
set -eu
cd "$(dirname "$0")/.."
top=$PWD; t=$top/target
res_args=(); pkgs=()
for aar in "$t"/aars/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && mkdir -p "$t/classes" && unzip -qo "$d/classes.jar" -d "$t/classes"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
out=${1:-$t/generated-sources/r}
apk=${1:-$t}/zenlaren.ap_
mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$apk" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
[ $# -gt 0 ] && exit 0
mkdir -p "$t/test-config/com/android/tools"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.zenlaren
PROPS
echo "$t/classes:$(cat "$t/deps-cp.txt")" > "$t/cp.txt"
