-- Sample install: the platform's tables (MySQL dialect).
CREATE TABLE plf_user (
  user_id VARCHAR(40) NOT NULL,
  login VARCHAR(100) NOT NULL,
  email VARCHAR(255),
  PRIMARY KEY (user_id)
);

CREATE TABLE plf_user_role (
  user_id VARCHAR(40) NOT NULL,
  role_name VARCHAR(100) NOT NULL,
  PRIMARY KEY (user_id, role_name),
  FOREIGN KEY (user_id) REFERENCES plf_user (user_id)
);
