#!/bin/sh
# Starts the configuration editor installed in this folder (plain java -jar on the Equinox launcher).
#   ./ced.sh                       the main window (workspace/ is the instance area, -data)
#   ./ced.sh -application com.intel.graphics.generate -pkgFile NAME -outputDir DIR
# JVM options go in JAVA_OPTS. Castor writes XML through the JDK's internal serializer, which Java 17
# only opens to it with the --add-exports below.
HERE=$(cd "$(dirname "$0")" && pwd)
# The generators start Windows tools; tools/ holds their stand-ins (stubs/tools, see README).
# Set WATCOM to an empty value to run without Watcom.
export WATCOM="${WATCOM-$HERE/tools/watcom}"
export PATH="$HERE/tools:$WATCOM/binnt:$PATH"
export SYSTEMROOT="${SYSTEMROOT:-${TMPDIR:-/tmp}/ced-systemroot}"
mkdir -p "$SYSTEMROOT"
while :; do
  "${JAVA:-java}" ${JAVA_OPTS} \
    --add-exports java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED \
    -jar "$HERE/plugins/org.eclipse.equinox.launcher-1.6.100.jar" \
    -install "$HERE" -configuration "$HERE/configuration" -data "$HERE/workspace" \
    -consoleLog "$@"
  rc=$?
  # 23 = restart requested; the native launcher loops on it, java -jar does not
  [ "$rc" -eq 23 ] || exit "$rc"
done
