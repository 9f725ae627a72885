#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is absent, starts it, and creates the
# database and user that src/main/resources/jdbc.properties names.
set -eu
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mariadbd-safe >/dev/null 2>&1 &)
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS jalrinix;
CREATE USER IF NOT EXISTS 'jalrinix'@'localhost' IDENTIFIED BY 'jalrinix';
GRANT ALL ON jalrinix.* TO 'jalrinix'@'localhost';"
