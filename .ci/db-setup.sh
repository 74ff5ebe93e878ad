#!/bin/bash
# Installs (if needed) and starts MariaDB on this machine, creates the brandmanagement database and the bms/bms user
# (127.0.0.1 and localhost), and loads src/main/resources/bms-schema.sql and the push target
# (database dbo, src/main/resources/push-target-schema.sql). Idempotent; run as root.
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	service mariadb start || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
	for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
	mysqladmin ping
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS brandmanagement CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'bms'@'127.0.0.1' IDENTIFIED BY 'bms';
CREATE USER IF NOT EXISTS 'bms'@'localhost' IDENTIFIED BY 'bms';
GRANT ALL PRIVILEGES ON brandmanagement.* TO 'bms'@'127.0.0.1';
GRANT ALL PRIVILEGES ON brandmanagement.* TO 'bms'@'localhost';
GRANT ALL PRIVILEGES ON dbo.* TO 'bms'@'127.0.0.1';
GRANT ALL PRIVILEGES ON dbo.* TO 'bms'@'localhost';
FLUSH PRIVILEGES;
SQL
mysql brandmanagement < src/main/resources/bms-schema.sql
mysql < src/main/resources/push-target-schema.sql
