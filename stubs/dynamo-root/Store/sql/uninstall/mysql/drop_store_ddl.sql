-- Sample install: drops the store's catalog tables.
DROP TABLE IF EXISTS store_sku;
DROP TABLE IF EXISTS store_product;
