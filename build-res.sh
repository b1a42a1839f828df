#!/usr/bin/env bash
# The Android step of the Maven build (no Gradle), after dependency:copy-dependencies put the main AARs
# in target/aars/main and all AARs in target/aars/test: unpacks each AAR's classes onto the class path
# (test-only ones onto the test class path), runs Debian's aapt (v1) over src/main/res and every AAR's
# res/, writing R.java for the app and each library package and target/resources.ap_, and writes the
# test_config.properties by which Robolectric finds the manifest and resources.
set -euo pipefail
BASE=${1:?basedir}
OUT=${2:?build dir}
APP_PACKAGE=nl.vallelix.valktalk
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }

EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/tmp"
res_args=()
packages=()

# $1 = aar, $2 = class output dir
explode() {
  local dir=$EXPLODED/$(basename "$1" .aar) jar pkg f
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AAR values are written for aapt2; aapt v1 wants <item type="id"> and no format on android: attrs
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | while IFS= read -r -d '' f; do
      sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
    done
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then packages+=("$pkg"); fi
}

shopt -s nullglob
declare -A main_aars=()
for aar in "$OUT"/aars/main/*.aar; do main_aars[$(basename "$aar")]=1; explode "$aar" "$OUT/classes"; done
for aar in "$OUT"/aars/test/*.aar; do
  [ -n "${main_aars[$(basename "$aar")]:-}" ] || explode "$aar" "$OUT/test-classes"
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# aapt v1 has no navigation resource type and no forward @id/ references: the graphs go in as xml
# resources (R.navigation is added below as their alias) and "@id/x" becomes "@+id/x".
STAGED=$OUT/res-staged
rm -rf "$STAGED"; cp -r "$BASE/src/main/res" "$STAGED"
nav_names=()
if [ -d "$STAGED/navigation" ]; then
  mkdir -p "$STAGED/xml"
  for f in "$STAGED"/navigation/*.xml; do nav_names+=("$(basename "$f" .xml)"); mv "$f" "$STAGED/xml/"; done
  rmdir "$STAGED/navigation"
fi
find "$STAGED" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's#"@id/#"@+id/#g' -e 's#@navigation/#@xml/#g'

# app res first (the first -S wins on a clash), the libraries' as overlays
aapt package -f -m -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" -S "$STAGED" "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
  --no-version-vectors -J "$GEN" -F "$OUT/resources.ap_"

r_java=$GEN/${APP_PACKAGE//.//}/R.java
nav_class="    public static final class navigation {"
for n in "${nav_names[@]}"; do nav_class+=" public static final int $n = R.xml.$n;"; done
sed -i '$d' "$r_java"
printf '%s }\n}\n' "$nav_class" >> "$r_java"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
