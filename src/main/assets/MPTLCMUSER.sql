-- The alert settings, read by position (see DatabaseHelper.loadSettings) and written by name:
--   sqlite3 MPTLCMUSER.sqlite < MPTLCM.sql && sqlite3 MPTLCMUSER.sqlite < MPTLCMUSER.sql
CREATE TABLE settings (id INTEGER PRIMARY KEY, almdist INTEGER, warndist INTEGER,
  speedlimit INTEGER, enmcamera INTEGER, enospeed INTEGER);
INSERT INTO settings VALUES (1, 500, 100, 70, 1, 1);
