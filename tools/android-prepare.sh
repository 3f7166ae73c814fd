#!/usr/bin/env bash
# Prepares Android libraries and resources for a plain-Maven Robolectric build.
# Called by the pom (exec-maven-plugin, phase generate-sources) as:
#   bash tools/android-prepare.sh <project.basedir> <project.build.directory>
# Needs: aapt (Debian package aapt) and /usr/share/android-framework-res/framework-res.apk
# (Debian package android-framework-res, API 29); unzip (Debian package unzip); awk, sed, find;
# java (runs tools/GenR.java as a single source file).
# Input:  <build>/aar-files/*.aar  (copied by maven-dependency-plugin copy-dependencies in 'initialize')
# Output: <build>/classes/...             classes.jar (+ libs/*.jar) of every AAR
#         <build>/generated-sources/r/    R.java of the app (aapt) and of each library package (from its R.txt)
#         <build>/resources.ap_           compiled resources for Robolectric (binary resources mode)
#         <build>/test-classes/com/android/tools/test_config.properties
set -euo pipefail
export LC_ALL=C
BASE=$(cd "$1" && pwd); T=$(mkdir -p "$2" && cd "$2" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prepare: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-prepare: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }
MAN=$BASE/src/main/AndroidManifest.xml
SRC=$BASE/src/main/java
AAR=$T/aar; RES=$T/aar-res; GEN=$T/generated-sources/r; SYM=$T/r; PINS=$T/res-pins
rm -rf "$RES" "$GEN" "$SYM" "$PINS"
mkdir -p "$RES" "$GEN" "$SYM" "$PINS/values" "$T/classes" "$T/test-classes/com/android/tools"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAN" | head -1)

# 1. Unzip each AAR; its classes -> target/classes (javac and surefire both see the output directory).
shopt -s nullglob
rm -rf "$AAR"; mkdir -p "$AAR"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); unzip -qo "$f" -d "$AAR/$n"
done
for d in "$AAR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
done

# 2. R.java files shipped in the sources (e.g. decompiled androidx/recyclerview/R.java) must
#    not be generated again; their id/dimen/... values are pinned with public.xml so that the
#    compiled resources agree with them. (attr ids cannot be pinned: aapt v1 always puts
#    attrs in type 0x01, so styleable arrays in shipped R files keep non-matching attr ids.)
SHIPPED=" "
{
  echo '<resources>'
  while IFS= read -r -d '' r; do
    pkg=$(sed -n 's/^package \([^;]*\);.*/\1/p' "$r" | head -1)
    [ "$pkg" = "$APP_PKG" ] && continue
    SHIPPED="$SHIPPED$pkg "
    awk '
      /class [a-z_]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") cls = $(i + 1) }
      cls != "attr" && cls != "styleable" && match($0, /[A-Za-z0-9_]+ = -?[0-9]+;/) {
        s = substr($0, RSTART, RLENGTH); split(s, p, / = |;/)
        if (p[2] + 0 >= 2130706432) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", cls, p[1], p[2]
      }' "$r"
  done < <(find "$SRC" -name R.java -print0 2>/dev/null)
  echo '</resources>'
} > "$PINS/values/public.xml"
echo "$SHIPPED" > "$SYM/shipped-packages.txt"

# 3. Library resources, rewritten where aapt v1 rejects what aapt2 accepts.
S_ARGS=()
for d in "$AAR"/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d"); cp -r "$d/res" "$RES/$n"; S_ARGS+=(-S "$RES/$n")
done
# resources for API > 29 cannot be compiled against framework-res 29: drop them (material: values-v31/v34/v35, color-v31)
find "$RES" -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -print -exec rm -rf {} + | sed 's/^/android-prepare: dropped /'
# android: attributes that framework-res 29 lacks (android:lStar of androidx.core >= 1.6): remove their
# declarations and uses; GenR.java gives the styleable index the framework id, which the runtime knows.
"$AAPT" dump resources "$FW" 2>/dev/null | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$SYM/framework-attrs.txt"
grep -rhoE '(name="|[[:space:]])android:[A-Za-z0-9_]+' "$RES" --include='*.xml' | sed -E 's/.*android://' | sort -u \
  | comm -23 - "$SYM/framework-attrs.txt" > "$SYM/unknown-attrs.txt" || true
while read -r a; do
  echo "android-prepare: removing android:$a (not in framework-res 29)"
  find "$RES" -name '*.xml' -exec sed -i -E \
    -e "s#<attr name=\"android:$a\"[^>]*/>##g" \
    -e "s#<item name=\"android:$a\">[^<]*</item>##g" \
    -e "s#[[:space:]]android:$a=\"[^\"]*\"##g" {} +
done < "$SYM/unknown-attrs.txt"
# <id name=".."/> (aapt2 only) -> <item type="id" .../>; no format on android: attrs in styleables;
# <dimen>30%</dimen> (aapt2 only) -> <item type="dimen" format="fraction">
find "$RES" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
# <macro name="m">value</macro> (aapt2 only, material >= 1.7): expand every @macro/m, drop the definitions
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$RES" --include='*.xml' \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' \
  | awk -F '\t' '{ v = $2; gsub(/[\\&|]/, "\\\\&", v); printf "s|@macro/%s\"|%s\"|g\ns|@macro/%s<|%s<|g\n", $1, v, $1, v }' > "$SYM/macros.sed"
if [ -s "$SYM/macros.sed" ]; then
  echo "android-prepare: expanding $(( $(wc -l < "$SYM/macros.sed") / 2 )) aapt2 macros"
  for pass in 1 2; do { grep -rlF '@macro/' "$RES" --include='*.xml' || true; } | xargs -r sed -i -f "$SYM/macros.sed"; done
  find "$RES" -path '*/values*/*.xml' -exec sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g' {} +
fi
# forward references to ids (aapt2 only) -> @+id
find "$RES" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

# 4. aapt v1: app R.java, R.txt with final ids, resources.ap_
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay -M "$MAN" -S "$PINS" "${APP_RES[@]}" "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --output-text-symbols "$SYM" -F "$T/resources.ap_" 2>&1 \
  | grep -v -e '^nothing matches overlay file' -e '^$' || true
[ -f "$T/resources.ap_" ] && [ -f "$SYM/R.txt" ] || { echo "android-prepare: aapt failed" >&2; exit 1; }

# 5. One R class per library package: its R.txt symbols with the app's final values (tools/GenR.java).
for d in "$AAR"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  case "$SHIPPED" in *" $pkg "*) continue;; esac
  echo "$pkg ${d}R.txt"
done > "$SYM/libraries.txt"
java "$(dirname "$0")/GenR.java" "$SYM/R.txt" "$GEN" "$SYM/libraries.txt"

# 6. Tell Robolectric (binary resources mode) where the manifest and the compiled resources are.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAN
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(ls "$AAR" | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R classes, resources.ap_ $(du -k "$T/resources.ap_" | cut -f1) KiB"
