#!/usr/bin/env bash
# Unpacks every AAR that Maven copied (target/aars, target/test-aars) into its own folder, puts
# their classes.jar and libs/*.jar on the class path, and makes R and the resource apk with
# Debian's aapt. Called by the pom in generate-sources with the build directory as $1.
set -euo pipefail
t=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"

unpack() { # $1 = folder of AARs, $2 = where their classes go
  [ -d "$1" ] || return 0
  find -L "$1" -name '*.aar' | sort | while read -r aar; do
    out="$t/aar/${aar#$1/}"; out=${out%.aar}
    if [ ! -d "$out" ]; then
      mkdir -p "$out" && unzip -qo "$aar" -d "$out"
      for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
      done
    fi
    echo "$out"
  done
}
unpack "$t/aars" "$t/classes" > "$t/aar-dirs.txt"
unpack "$t/test-aars" "$t/test-classes" > /dev/null

res=() pkgs=()
while read -r d; do
  # androidx.core is there for PermissionsDispatcher's classes; its res clash with support-compat's
  case "$d" in */aar/androidx/*) continue ;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done < "$t/aar-dirs.txt"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_custom_package=com.selmeto.app
PROPS
