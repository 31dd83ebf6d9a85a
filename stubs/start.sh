#!/usr/bin/env bash
# Starts the update server stand-in and the updater (target/cUpdater-jar-with-dependencies.jar, from mvn package)
# in the game folder target/game, made at first start with the installed stand-in game; stops the stand-in when the updater ends.
# Usage: bash stubs/start.sh [update server folder, absolute or from the project root; default stubs/server]
cd "$(dirname "$0")/.." || exit 1
[ -d target/game ] || { mkdir -p target/game && cp -p stubs/game/Pixel.exe target/game/; }
java stubs/UpdateServer.java "${1:-stubs/server}" 8089 & server=$!
until (: > /dev/tcp/localhost/8089) 2>/dev/null; do kill -0 $server || exit 1; sleep 0.2; done
cd target/game && java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089 -jar ../cUpdater-jar-with-dependencies.jar
kill $server
