#!/usr/bin/env bash
# Starts or stops the IPP printer that IppOps is tested against: Debian's ippeveprinter
# (package cups-ipp-utils) at ipp://localhost:8631/ipp/print (and ipps:// on the same port).
# ippeveprinter will not run without DNS-SD, so this also starts a D-Bus system bus and an
# avahi-daemon that only uses loopback and publishes nothing. Everything stays on this machine.
# Usage: scripts/printer.sh start|stop   (files in ${IPPOPS_PRINTER_DIR:-/tmp/ippops-printer})
set -euo pipefail
export PATH="$PATH:/usr/sbin:/sbin" DEBIAN_FRONTEND=noninteractive
DIR="${IPPOPS_PRINTER_DIR:-/tmp/ippops-printer}"
URI="ipp://localhost:8631/ipp/print"

answering() { ipptool -q -T 3 "$URI" get-printer-attributes.test >/dev/null 2>&1; }
alive() { local s; s=$(ps -o stat= -p "$1" 2>/dev/null) && [[ $s != Z* ]]; }
bus_up() { dbus-send --system --print-reply --dest=org.freedesktop.DBus / \
             org.freedesktop.DBus.NameHasOwner "string:${1:-org.freedesktop.DBus}" 2>/dev/null | grep -q true; }

stop_one() {  # stop_one NAME: ends the process recorded in $DIR/NAME.pid, if any
  local f="$DIR/$1.pid" pid
  [[ -f $f ]] || return 0
  pid=$(cat "$f")
  if alive "$pid"; then
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 50); do alive "$pid" || break; sleep 0.1; done
    ! alive "$pid" || kill -9 "$pid" 2>/dev/null || true
  fi
  # dbus-daemon leaves its pid file behind, which would stop the next one from starting
  [[ $1 != dbus || $(cat /run/dbus/pid 2>/dev/null) != "$pid" ]] || rm -f /run/dbus/pid
  rm -f "$f"
}

start() {
  if answering; then echo "printer already answers at $URI"; return 0; fi
  mkdir -p "$DIR/keys" "$DIR/spool"
  stop_one printer   # one of ours that is still starting or hung
  if ! command -v ippeveprinter || ! command -v avahi-daemon || ! command -v dbus-daemon; then
    apt-get update -q && apt-get install -y -q cups-ipp-utils avahi-daemon dbus
  fi >/dev/null
  if ! bus_up && ! pgrep -f 'dbus-daemon --system' >/dev/null; then
    mkdir -p /run/dbus && rm -f /run/dbus/pid
    dbus-daemon --system --fork --print-pid >"$DIR/dbus.pid"
  fi
  if ! avahi-daemon -c 2>/dev/null; then
    printf '%s\n' '[server]' 'allow-interfaces=lo' 'use-ipv4=yes' 'use-ipv6=no' 'enable-dbus=yes' \
      '[wide-area]' 'enable-wide-area=no' '[publish]' 'disable-publishing=yes' >"$DIR/avahi-daemon.conf"
    setsid nohup avahi-daemon -f "$DIR/avahi-daemon.conf" </dev/null >"$DIR/avahi.log" 2>&1 &
    echo $! >"$DIR/avahi.pid"
  fi
  for _ in $(seq 100); do bus_up org.freedesktop.Avahi && break; sleep 0.1; done
  rm -f "$DIR"/spool/*   # job ids restart at 1, so old spool files would be mistaken for new ones
  setsid nohup ippeveprinter -v -K "$DIR/keys" -d "$DIR/spool" -k -n localhost -p 8631 \
    -f application/pdf,text/plain,application/octet-stream IppOpsTest </dev/null >"$DIR/printer.log" 2>&1 &
  local pid=$!
  echo "$pid" >"$DIR/printer.pid"
  for _ in $(seq 60); do
    if answering; then echo "printer answers at $URI (pid $pid)"; return 0; fi
    alive "$pid" || break
    sleep 0.5
  done
  echo "printer did not answer at $URI; $DIR/printer.log:" >&2
  cat "$DIR/printer.log" >&2
  [[ ! -f $DIR/avahi.log ]] || { echo "$DIR/avahi.log:" >&2; tail -n 20 "$DIR/avahi.log" >&2; }
  return 1
}

case "${1:-}" in
  start) start ;;
  stop) for n in printer avahi dbus; do stop_one "$n"; done; echo "stopped what $0 started" ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
