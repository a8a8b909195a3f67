-- Sample install: the store's catalog tables (MySQL dialect).
CREATE TABLE store_product (
  product_id VARCHAR(40) NOT NULL,
  display_name VARCHAR(254),
  PRIMARY KEY (product_id)
);

CREATE TABLE store_sku (
  sku_id VARCHAR(40) NOT NULL,
  product_id VARCHAR(40) NOT NULL,
  list_price DECIMAL(19, 2),
  PRIMARY KEY (sku_id),
  FOREIGN KEY (product_id) REFERENCES store_product (product_id)
);
