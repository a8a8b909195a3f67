-- Sample install: the management content table (MySQL dialect).
CREATE TABLE adm_content (
  content_id VARCHAR(40) NOT NULL,
  path VARCHAR(254) NOT NULL,
  body TEXT,
  PRIMARY KEY (content_id)
);
