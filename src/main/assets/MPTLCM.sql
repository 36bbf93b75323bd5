-- Makes MPTLCM.sqlite, the main database, with no points:
--   sqlite3 MPTLCM.sqlite < MPTLCM.sql
-- MPTLCMUSER.sqlite is the same with MPTLCMUSER.sql run after it.
SELECT load_extension('mod_spatialite');
SELECT InitSpatialMetadata(1, 'WGS84_ONLY');
CREATE TABLE MPTLCM (PK_UID INTEGER PRIMARY KEY, ID INTEGER, DS TEXT, TP TEXT, NM TEXT, SP TEXT,
  AT TEXT, DT TEXT, DTS TEXT, STATUS INTEGER, USER INTEGER, VER INTEGER);
SELECT AddGeometryColumn('MPTLCM', 'Geometry', 4326, 'MULTIPOINT', 'XY');
