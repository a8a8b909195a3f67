-- Sample install: drops the store's search index table.
DROP TABLE IF EXISTS store_search_term;
