#!/bin/bash
# Starts the demo app on Robolectric (stubs.device.DemoLauncher, with the servers' stand-in) and plays the steps
# given, one per argument, e.g.:  bash start.sh "click bt_init" "wait 3" "type money_et 6"
# Screens are printed and saved as target/screens/NN-step.png.
cd "$(dirname "$0")" || exit 1
steps=$(printf '%s\n' "$@")
exec mvn -q -B test -DskipJobs=true -Dtest=stubs.device.DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dsurefire.useFile=false -DtrimStackTrace=false -Dsteps="$steps"
