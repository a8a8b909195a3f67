-- Sample install: the store's search index table (MySQL dialect), with the search add-on.
CREATE TABLE store_search_term (
  term VARCHAR(100) NOT NULL,
  product_id VARCHAR(40) NOT NULL,
  PRIMARY KEY (term, product_id)
);
