-- Sample install: the store's sales report table (MySQL dialect).
CREATE TABLE rpt_daily_sales (
  sale_date DATE NOT NULL,
  product_id VARCHAR(40) NOT NULL,
  quantity INTEGER NOT NULL,
  PRIMARY KEY (sale_date, product_id)
);
