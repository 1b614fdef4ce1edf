-- The VERSION table of the application's database, which the add-on reads (dbData.GppDBData).
-- The example project's ConnectionStr runs this script on connecting to its H2 database.
CREATE TABLE IF NOT EXISTS VERSION (
  object_name VARCHAR(64) PRIMARY KEY,
  object_version VARCHAR(64),
  release_version VARCHAR(64)
);
MERGE INTO VERSION KEY (object_name) VALUES ('GPP_VERSION', '4.6.2', NULL), ('DB', '4.6', '12');
