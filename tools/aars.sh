#!/usr/bin/env bash
# Build step for plain Maven: puts the classes of the AARs that Maven copied to target/aars on the
# class paths (androidx.test's on the test one) and has Debian's aapt make R and the resource
# package from src/main/res and the AARs' res, for the app and for every library that reads its R.
set -euo pipefail
t=target; unpacked=$t/aar-unpacked
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $unpacked
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  case $name in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
  done
  # support-compat's attrs clash with androidx.core's, which defines the same names
  case $name in com.android.support.support-compat-*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.core's R.java is committed
  if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.core ]; then pkgs+=("$pkg"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/project806a_max.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melrirex.project806a_max\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/project806a_max.ap_" > $t/test-classes/com/android/tools/test_config.properties
