-- Sample install: drops the platform's tables.
DROP TABLE IF EXISTS plf_user_role;
DROP TABLE IF EXISTS plf_user;
