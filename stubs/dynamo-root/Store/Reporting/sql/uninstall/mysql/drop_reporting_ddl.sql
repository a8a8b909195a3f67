-- Sample install: drops the store's sales report table.
DROP TABLE IF EXISTS rpt_daily_sales;
