#!/usr/bin/env bash
# Stops the stand-in of the school's servers started by stubs/backend/start.sh (development and tests).
cd "$(dirname "$0")/../.."
pidfile=.backend/server.pid
[ -f "$pidfile" ] || { echo "backend stand-in not running"; exit 0; }
pid=$(cat "$pidfile")
if kill "$pid" 2>/dev/null; then
  for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null
  echo "backend stand-in stopped"
fi
rm -f "$pidfile"
