#!/bin/bash
# Puts the androidx closure of prep/androidx.txt on the class path (Maven can't follow those POMs):
# copies each artifact, unzips its classes into target/classes (test-only ones into target/test-classes),
# then one aapt run makes R for the app and every AAR, and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
if [ ! -f $T/prep.done ]; then
  mkdir -p $T
  for scope in main test; do
    { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
      awk -v s=$scope '($NF == "test") == (s == "test") { split($1, c, ":")
        printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type>", c[1], c[2], c[3], ($2 == "jar") ? "jar" : "aar"
        print "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" }' prep/androidx.txt
      echo '</dependencies></project>'; } > $T/deps-$scope.xml
    mvn -q -B -f $T/deps-$scope.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
      -Dmdep.prependGroupId=true -DoutputDirectory=$T/aar-files/$scope
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes; mkdir -p $T/aar/$scope
    for f in $T/aar-files/$scope/*; do
      case $f in
        *.jar) unzip -qo $f -d $dest ;;
        *.aar) d=$T/aar/$scope/$(basename $f .aar); unzip -qo $f -d $d
               for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $dest; fi; done ;;
      esac
    done
  done
  # aapt v1 rejects <id name="x"/> in values, and framework-res (API 29) lacks android:lStar (API 31).
  grep -rl -e '<id name=' -e 'android:lStar' $T/aar/main/*/res | xargs -r sed -i \
    -e 's|<id name="\([^"]*\)"[^/]*/>|<item name="\1" type="id"/>|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g'
  touch $T/prep.done
fi
res=$(for d in $T/aar/main/*/res; do echo -S $d; done)
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/main/*/AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -m -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
