-- Galvedex portal database (MariaDB). Recreates the `portal` database and its user.
DROP DATABASE IF EXISTS portal;
CREATE DATABASE portal CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'portal'@'localhost' IDENTIFIED BY 'portal';
GRANT ALL PRIVILEGES ON portal.* TO 'portal'@'localhost';
USE portal;

CREATE TABLE portal_state (
  name VARCHAR(64) PRIMARY KEY,
  value VARCHAR(16) NOT NULL
);

CREATE TABLE job_status (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  start_time DATETIME NOT NULL,
  end_time DATETIME,
  state VARCHAR(16) NOT NULL,
  description VARCHAR(255)
);

CREATE TABLE profiles (
  id BIGINT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  scope VARCHAR(32) NOT NULL,
  operations BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE profile_authorities (
  profile_id BIGINT NOT NULL REFERENCES profiles (id),
  authority VARCHAR(64) NOT NULL,
  PRIMARY KEY (profile_id, authority)
);

CREATE TABLE channels (
  id BIGINT PRIMARY KEY,
  uuid VARCHAR(36) NOT NULL UNIQUE,
  code VARCHAR(64) NOT NULL UNIQUE,
  name VARCHAR(255) NOT NULL,
  fqdn_prefix VARCHAR(64) UNIQUE,
  is_default BOOLEAN NOT NULL DEFAULT FALSE,
  removed BOOLEAN NOT NULL DEFAULT FALSE,
  css VARCHAR(255),
  logo VARCHAR(255),
  favicon VARCHAR(255),
  default_locale VARCHAR(16),
  unpublished_css VARCHAR(255),
  unpublished_logo VARCHAR(255),
  unpublished_favicon VARCHAR(255),
  unpublished_default_locale VARCHAR(16)
);

CREATE TABLE channel_settings (
  channel_id BIGINT NOT NULL REFERENCES channels (id),
  name VARCHAR(128) NOT NULL,
  value VARCHAR(1024),
  PRIMARY KEY (channel_id, name)
);

CREATE TABLE tenants (
  id BIGINT PRIMARY KEY,
  uuid VARCHAR(36) NOT NULL UNIQUE,
  param VARCHAR(36) NOT NULL UNIQUE,
  account_id VARCHAR(16) NOT NULL UNIQUE,
  name VARCHAR(255) NOT NULL,
  state VARCHAR(16) NOT NULL,
  currency_code CHAR(3) NOT NULL,
  channel_id BIGINT REFERENCES channels (id),
  owner_id BIGINT
);

CREATE TABLE users (
  id BIGINT PRIMARY KEY,
  username VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(255),
  param VARCHAR(36) NOT NULL UNIQUE,
  profile_id BIGINT NOT NULL REFERENCES profiles (id),
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  enabled BOOLEAN NOT NULL DEFAULT TRUE,
  locked BOOLEAN NOT NULL DEFAULT FALSE,
  removed BOOLEAN NOT NULL DEFAULT FALSE,
  time_zone VARCHAR(64) NOT NULL DEFAULT 'UTC',
  accepted_cookies BOOLEAN NOT NULL DEFAULT FALSE,
  api_key VARCHAR(128),
  secret_key VARCHAR(128),
  country_code VARCHAR(8),
  phone VARCHAR(32)
);

CREATE TABLE tenant_changes (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  cause VARCHAR(32) NOT NULL,
  created_at DATETIME NOT NULL
);

CREATE TABLE countries (
  code2 CHAR(2) PRIMARY KEY,
  name VARCHAR(64) NOT NULL
);

CREATE TABLE events (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT NOT NULL REFERENCES users (id),
  created_at DATETIME NOT NULL,
  message VARCHAR(255) NOT NULL,
  message_args VARCHAR(1024),
  source VARCHAR(16) NOT NULL,
  scope VARCHAR(16) NOT NULL,
  category VARCHAR(16) NOT NULL,
  severity VARCHAR(16) NOT NULL,
  alert BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE audit_logs (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT REFERENCES users (id),
  action VARCHAR(32) NOT NULL,
  auditable VARCHAR(255),
  current_state VARCHAR(1024),
  created_at DATETIME NOT NULL
);

CREATE TABLE service_instances (
  id BIGINT PRIMARY KEY,
  uuid VARCHAR(36) NOT NULL UNIQUE,
  name VARCHAR(255) NOT NULL,
  type VARCHAR(16) NOT NULL,
  category VARCHAR(32) NOT NULL,
  connector_class VARCHAR(255) NOT NULL
);

CREATE TABLE tenant_handles (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  service_instance_id BIGINT NOT NULL REFERENCES service_instances (id),
  handle VARCHAR(255) NOT NULL,
  active BOOLEAN NOT NULL DEFAULT TRUE,
  created_at DATETIME NOT NULL
);

-- Spring Security ACL tables
CREATE TABLE acl_sid (
  id BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  principal BOOLEAN NOT NULL,
  sid VARCHAR(100) NOT NULL,
  UNIQUE KEY unique_acl_sid (sid, principal)
) ENGINE=InnoDB;

CREATE TABLE acl_class (
  id BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  class VARCHAR(100) NOT NULL,
  UNIQUE KEY uk_acl_class (class)
) ENGINE=InnoDB;

CREATE TABLE acl_object_identity (
  id BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  object_id_class BIGINT UNSIGNED NOT NULL,
  object_id_identity BIGINT NOT NULL,
  parent_object BIGINT UNSIGNED,
  owner_sid BIGINT UNSIGNED,
  entries_inheriting BOOLEAN NOT NULL,
  UNIQUE KEY uk_acl_object_identity (object_id_class, object_id_identity),
  CONSTRAINT fk_acl_object_identity_parent FOREIGN KEY (parent_object) REFERENCES acl_object_identity (id),
  CONSTRAINT fk_acl_object_identity_class FOREIGN KEY (object_id_class) REFERENCES acl_class (id),
  CONSTRAINT fk_acl_object_identity_owner FOREIGN KEY (owner_sid) REFERENCES acl_sid (id)
) ENGINE=InnoDB;

CREATE TABLE acl_entry (
  id BIGINT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  acl_object_identity BIGINT UNSIGNED NOT NULL,
  ace_order INTEGER NOT NULL,
  sid BIGINT UNSIGNED NOT NULL,
  mask INTEGER UNSIGNED NOT NULL,
  granting BOOLEAN NOT NULL,
  audit_success BOOLEAN NOT NULL,
  audit_failure BOOLEAN NOT NULL,
  UNIQUE KEY unique_acl_entry (acl_object_identity, ace_order),
  CONSTRAINT fk_acl_entry_object FOREIGN KEY (acl_object_identity) REFERENCES acl_object_identity (id),
  CONSTRAINT fk_acl_entry_acl FOREIGN KEY (sid) REFERENCES acl_sid (id)
) ENGINE=InnoDB;

CREATE TABLE health_notices (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  service_instance_id BIGINT NOT NULL REFERENCES service_instances (id),
  status VARCHAR(16) NOT NULL,
  start_time DATETIME NOT NULL,
  end_time DATETIME
);

CREATE TABLE business_transactions (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  service_instance_id BIGINT REFERENCES service_instances (id),
  workflow_id VARCHAR(64) NOT NULL,
  type VARCHAR(32),
  scope VARCHAR(16),
  state VARCHAR(16) NOT NULL,
  created_at DATETIME NOT NULL
);

CREATE TABLE account_statements (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  state VARCHAR(16) NOT NULL,
  start_date DATETIME NOT NULL,
  end_date DATETIME NOT NULL,
  credits DECIMAL(20,4) NOT NULL,
  renewal_charges DECIMAL(20,4) NOT NULL,
  new_charges DECIMAL(20,4) NOT NULL,
  balance_forward DECIMAL(20,4) NOT NULL,
  final_charges DECIMAL(20,4) NOT NULL
);

CREATE TABLE product_bundles (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL
);

CREATE TABLE subscriptions (
  id BIGINT PRIMARY KEY,
  tenant_id BIGINT NOT NULL REFERENCES tenants (id),
  product_bundle_id BIGINT NOT NULL REFERENCES product_bundles (id),
  activation_date DATETIME NOT NULL
);

CREATE TABLE channel_revisions (
  id BIGINT PRIMARY KEY,
  channel_id BIGINT NOT NULL REFERENCES channels (id),
  start_date DATETIME NOT NULL
);

CREATE TABLE product_bundle_revisions (
  id BIGINT PRIMARY KEY,
  channel_revision_id BIGINT NOT NULL REFERENCES channel_revisions (id),
  product_bundle_id BIGINT NOT NULL REFERENCES product_bundles (id)
);

CREATE TABLE products (
  id BIGINT PRIMARY KEY,
  code VARCHAR(64) NOT NULL UNIQUE,
  uom VARCHAR(64) NOT NULL
);

CREATE TABLE revisions (
  id BIGINT PRIMARY KEY,
  start_date DATETIME NOT NULL
);

CREATE TABLE service_usage_type_uoms (
  id BIGINT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  monthly BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE service_usage_type_uom_scales (
  id BIGINT PRIMARY KEY,
  uom_id BIGINT NOT NULL REFERENCES service_usage_type_uoms (id),
  name VARCHAR(64) NOT NULL,
  conversion_factor DECIMAL(30,10) NOT NULL
);

CREATE TABLE service_usage_types (
  id BIGINT PRIMARY KEY,
  uom_id BIGINT NOT NULL REFERENCES service_usage_type_uoms (id)
);

CREATE TABLE mediation_rules (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  product_id BIGINT NOT NULL REFERENCES products (id),
  revision_id BIGINT NOT NULL REFERENCES revisions (id),
  service_usage_type_id BIGINT NOT NULL REFERENCES service_usage_types (id),
  conversion_factor DECIMAL(30,10) NOT NULL
);
