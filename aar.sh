#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied every AAR dependency (transitive ones too) into target/aar/.
#  1. unzips each AAR and puts its classes.jar (and libs/*.jar) into
#     target/classes, so its classes are on the compile and test class path;
#  2. runs aapt over the app's res/ + assets/ and every AAR's res/ + assets/:
#     R.java for the app and each library package, and the resource apk;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -e
T=$1                 # ${project.build.directory}
FRAMEWORK_RES=$2     # framework-res.apk (aapt can't read android-all)
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S src/main/res"
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
PKGS=""
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then ASSETS="$ASSETS -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then   # the library's code may use its own R class
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS${PKGS:+:}$p" ;; esac
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" ${PKGS:+--extra-packages $PKGS} \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fentedor.medidoctorcbd
PROPS
