#!/usr/bin/env bash
# Puts every AAR's classes on the class path and makes R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aars" "$T/test-aars"
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$GEN"
res_args=(-S src/main/res)
# Unzip each AAR once: target/aars/<name> for the app, target/test-aars/<name> for the tests
for kind in aars test-aars; do
    for f in "$T/${kind%s}-files"/*.aar; do
        [[ -f $f ]] || continue
        d=$T/$kind/$(basename "$f" .aar)
        [[ -d $d ]] || { unzip -q "$f" -d "$d"; rm -rf "$d/jni"; }
    done
done
packages=()
add_res() { # dir-with-manifest res-dir
    [[ -d $2 && -n $(ls -A "$2") ]] || return 0
    res_args+=(-S "$2")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1)")
}
unpack() { # aar-dir classes-dir
    local stamp=$1/.unpacked
    if [[ ! -e $stamp ]]; then
        for jar in "$1"/classes.jar "$1"/libs/*.jar; do
            [[ -f $jar ]] && unzip -o -q "$jar" -d "$2"
        done
        touch "$stamp"
    fi
}
for aar in "$T"/aars/*/; do
    aar=${aar%/}
    unpack "$aar" "$T/classes"
    add_res "$aar" "$aar/res"
done
for aar in "$T"/test-aars/*/; do
    aar=${aar%/}
    [[ -d $T/aars/$(basename "$aar") ]] && continue
    unpack "$aar" "$T/test-classes"
done
# Stand-ins that need their own R: stubs/res/<name>/{AndroidManifest.xml,res}
for lib in stubs/res/*/; do
    [[ -d $lib ]] && add_res "${lib%/}" "${lib%/}/res"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} -I "$FRAMEWORK" -F "$T/ixdatec.ap_"
