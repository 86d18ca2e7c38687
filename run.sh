#!/usr/bin/env bash
# Starts the score server's stand-in (stubs/ScoreServer.java) on 127.0.0.1:8030 and the game in
# MicroEmulator's window with a 128x128 screen. The scores stay in MicroEmulator's file record store.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" ScoreServer 8030 &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "$CP" org.microemu.app.Main --resizableDevice 128 128 --appclassloader system --rms file --quit \
    --propertiesjad PadmashreeLaloo_N30.jad PadmashreeLaloo_N30
