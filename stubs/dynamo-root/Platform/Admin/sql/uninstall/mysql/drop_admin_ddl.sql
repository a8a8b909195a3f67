-- Sample install: drops the management content table.
DROP TABLE IF EXISTS adm_content;
