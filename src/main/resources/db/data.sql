-- Seed data of a working portal.
USE portal;

INSERT INTO portal_state (name, value) VALUES ('product_upgrade_required', 'Y'), ('acl_upgrade_required', 'Y');
INSERT INTO job_status (name, start_time, end_time, state, description) VALUES
  ('usage-mediation', NOW() - INTERVAL 2 HOUR, NULL, 'RUNNING', NULL),
  ('invoice-generation', NOW() - INTERVAL 1 DAY, NOW() - INTERVAL 23 HOUR, 'SUCCESS', NULL);

INSERT INTO profiles (id, name, scope, operations) VALUES
  (1, 'Root', 'GLOBAL_ADMIN', FALSE),
  (2, 'System', 'GLOBAL', FALSE),
  (3, 'Operations', 'GLOBAL', TRUE),
  (4, 'Master User', 'TENANT', FALSE),
  (5, 'User', 'TENANT', FALSE);
INSERT INTO profile_authorities (profile_id, authority) VALUES
  (1, 'ROLE_ROOT'), (1, 'ROLE_ACCOUNT_CRUD'), (1, 'ROLE_PRODUCT_CRUD'), (1, 'ROLE_FINANCE_CRUD'),
  (2, 'ROLE_ROOT'),
  (3, 'ROLE_ACCOUNT_CRUD'), (3, 'ROLE_TICKET_MANAGEMENT'),
  (4, 'ROLE_USER'), (4, 'ROLE_ACCOUNT_ADMIN'), (4, 'ROLE_ACCOUNT_BILLING_ADMIN'),
  (5, 'ROLE_USER');

INSERT INTO channels (id, uuid, code, name, fqdn_prefix, is_default, removed, css, logo, favicon, default_locale,
    unpublished_css, unpublished_logo, unpublished_favicon, unpublished_default_locale) VALUES
  (1, 'c0000000-0000-0000-0000-000000000001', 'default', 'Galvedex Direct', NULL, TRUE, FALSE,
    NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
  (2, 'c0000000-0000-0000-0000-000000000002', 'acme', 'Acme Cloud', 'acme', FALSE, FALSE,
    'acme.css', 'acme-logo.png', 'acme.ico', 'fr_FR', 'acme-preview.css', 'acme-preview-logo.png', 'acme-preview.ico', 'fr_FR'),
  (3, 'c0000000-0000-0000-0000-000000000003', 'retired', 'Retired Channel', 'retired', FALSE, TRUE,
    'retired.css', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO channel_settings (channel_id, name, value) VALUES
  (2, 'com_citrix_cpbm_portal_addressbook_helpDeskEmail', 'help@acme.localhost'),
  (2, 'com_citrix_cpbm_portal_settings_helpdesk_phone', '+33-1-5550-0100'),
  (2, 'com_citrix_cpbm_portal_marketing_support_url', 'http://acme.localhost/support'),
  (2, 'com_citrix_cpbm_portal_marketing_home_url', 'http://acme.localhost'),
  (2, 'com_citrix_cpbm_accountManagement_onboarding_country_whitelist', 'FR,DE'),
  (2, 'com_citrix_cpbm_accountManagement_onboarding_emailDomain_blacklist', 'spam.example');

INSERT INTO tenants (id, uuid, param, account_id, name, state, currency_code, channel_id, owner_id) VALUES
  (1, 't0000000-0000-0000-0000-000000000001', 'tp-galvedex', '00000000', 'Galvedex', 'ACTIVE', 'USD', NULL, 1),
  (2, 't0000000-0000-0000-0000-000000000002', 'tp-northwind', '10000001', 'Northwind Traders', 'ACTIVE', 'USD', 1, 4),
  (3, 't0000000-0000-0000-0000-000000000003', 'tp-acme-corp', '10000002', 'Acme Corp', 'ACTIVE', 'EUR', 2, 5),
  (4, 't0000000-0000-0000-0000-000000000004', 'tp-suspended', '10000003', 'Suspended Inc', 'SUSPENDED', 'USD', 1, 6);
INSERT INTO tenant_changes (tenant_id, cause, created_at) VALUES
  (4, 'ADMIN_ACTION', NOW() - INTERVAL 30 DAY),
  (4, 'PAYMENT_FAILURE', NOW() - INTERVAL 2 DAY);

INSERT INTO users (id, username, password, param, profile_id, tenant_id, enabled, locked, time_zone, accepted_cookies,
    api_key, secret_key, country_code, phone) VALUES
  (1, 'root', '$2a$10$.AHf65f0ZcA8cbsRjxmR3exgSy2qe8eAEgPPc7c20Ytsx5H1mUgJ2', 'up-root', 1, 1, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550100'),
  (2, 'portal', NULL, 'up-portal', 2, 1, TRUE, FALSE, 'UTC', TRUE, 'portal-api-key', 'portal-secret-key', NULL, NULL),
  (3, 'ops', '$2a$10$gQ10FaH4R1BpW2gglrcuv.x8z1AomSDWrGSh1LzHSkI9PbnlI0RMm', 'up-ops', 3, 1, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550101'),
  (4, 'alice', '$2a$10$fIEXWPP3N0dQGk/pnTEPK.9xwiTmouBuBgEOA44mumjQcabhIfi6.', 'up-alice', 4, 2, TRUE, FALSE, 'America/New_York', FALSE, NULL, NULL, 'US', '5550102'),
  (5, 'bob', '$2a$10$an8xnW.av07LYO0jwFYI3.F96fh3yLks5pRDj1eyVkxPrRc2mJRCe', 'up-bob', 4, 3, TRUE, FALSE, 'Europe/Paris', TRUE, NULL, NULL, 'FR', '5550103'),
  (6, 'carol', '$2a$10$lwcp0CFnUka3s5FBoR628.oRaz7XzQELukq08F93zSzR4BLbar1Hq', 'up-carol', 4, 4, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550104'),
  (7, 'dave', '$2a$10$GljgJwnd2Tsuoi7ot4SnS.6RGEZ3OMpEACzor1oOTpUFHROtc4VJG', 'up-dave', 5, 2, TRUE, TRUE, 'UTC', TRUE, NULL, NULL, 'US', '5550105');

INSERT INTO countries (code2, name) VALUES
  ('US', 'United States'), ('IN', 'India'), ('FR', 'France'), ('DE', 'Germany'), ('GB', 'United Kingdom'), ('CN', 'China');

INSERT INTO events (user_id, created_at, message, message_args, source, scope, category, severity, alert) VALUES
  (4, NOW(), 'invoice.ready', 'INV-1001', 'PORTAL', 'USER', 'BILLING', 'INFORMATION', FALSE),
  (4, NOW(), 'service.activated', 'Compute', 'CLOUD', 'TENANT', 'ACCOUNT', 'INFORMATION', FALSE),
  (4, NOW() - INTERVAL 3 DAY, 'payment.received', '100.00', 'PORTAL', 'USER', 'BILLING', 'INFORMATION', FALSE),
  (6, NOW(), 'account.suspended', 'Suspended Inc', 'PORTAL', 'TENANT', 'ACCOUNT', 'CRITICAL', TRUE);

INSERT INTO service_instances (id, uuid, name, type, category, connector_class) VALUES
  (1, 's0000000-0000-0000-0000-000000000001', 'Galvedex Compute', 'CLOUD', 'IAAS', 'connectors.CloudPlatformConnector'),
  (2, 's0000000-0000-0000-0000-000000000002', 'Galvedex Desk', 'OSS', 'TICKET', 'connectors.TicketDeskConnector'),
  (3, 's0000000-0000-0000-0000-000000000003', 'Galvedex GeoIP', 'OSS', 'IP_TO_COUNTRY', 'connectors.IpToCountryConnector');
INSERT INTO tenant_handles (tenant_id, service_instance_id, handle, active, created_at) VALUES
  (2, 1, 'northwind-compute', TRUE, NOW() - INTERVAL 40 DAY),
  (2, 2, 'northwind-desk', TRUE, NOW() - INTERVAL 40 DAY),
  (3, 1, 'acme-compute', TRUE, NOW() - INTERVAL 20 DAY),
  (4, 1, 'suspended-compute', FALSE, NOW() - INTERVAL 90 DAY);
INSERT INTO health_notices (service_instance_id, status, start_time, end_time) VALUES
  (1, 'MAINTENANCE', NOW() - INTERVAL 10 DAY, NOW() - INTERVAL 9 DAY),
  (1, 'ISSUE', NOW() - INTERVAL 1 HOUR, NOW() + INTERVAL 1 DAY);
INSERT INTO business_transactions (tenant_id, service_instance_id, workflow_id, type, scope, state, created_at) VALUES
  (2, 1, 'wf-northwind-compute', 'cloudServiceActivation', NULL, 'SUCCESS', NOW() - INTERVAL 40 DAY),
  (3, 1, 'wf-acme-compute', 'cloudServiceActivation', NULL, 'RUNNING', NOW() - INTERVAL 1 HOUR),
  (3, NULL, 'wf-acme-upgrade', NULL, 'TENANT', 'RUNNING', NOW() - INTERVAL 2 HOUR);
INSERT INTO account_statements (tenant_id, state, start_date, end_date, credits, renewal_charges, new_charges, balance_forward,
    final_charges) VALUES
  (2, 'POSTED', DATE_FORMAT(NOW() - INTERVAL 1 MONTH, '%Y-%m-01'), DATE_FORMAT(NOW(), '%Y-%m-01'), 0, 20, 80, 0, 100),
  (2, 'PROVISIONAL', DATE_FORMAT(NOW(), '%Y-%m-01'), DATE_FORMAT(NOW() + INTERVAL 1 MONTH, '%Y-%m-01'), 100, 20, 1234.5, 100,
    1254.5);
INSERT INTO product_bundles (id, name) VALUES (1, 'Starter'), (2, 'Enterprise');
INSERT INTO subscriptions (id, tenant_id, product_bundle_id, activation_date) VALUES (1, 2, 1, NOW() - INTERVAL 40 DAY);
INSERT INTO channel_revisions (id, channel_id, start_date) VALUES
  (1, 1, NOW() - INTERVAL 60 DAY), (2, 1, NOW() - INTERVAL 10 DAY), (3, 2, NOW() - INTERVAL 60 DAY);
INSERT INTO product_bundle_revisions (id, channel_revision_id, product_bundle_id) VALUES
  (1, 1, 1), (2, 2, 1), (3, 2, 2), (4, 3, 1);
INSERT INTO products (id, code, uom) VALUES (1, 'VM-SMALL', 'VM-Hour'), (2, 'BLOCK-STORAGE', 'GB-Hours');
INSERT INTO revisions (id, start_date) VALUES (1, NOW() - INTERVAL 60 DAY);
INSERT INTO service_usage_type_uoms (id, name, monthly) VALUES (1, 'Hours', FALSE), (2, 'GB-Hours', FALSE);
INSERT INTO service_usage_type_uom_scales (id, uom_id, name, conversion_factor) VALUES
  (1, 1, 'Days', 24), (2, 2, 'GB-Days', 24), (3, 2, 'GB-Months', 720);
INSERT INTO service_usage_types (id, uom_id) VALUES (1, 1), (2, 2);
INSERT INTO mediation_rules (product_id, revision_id, service_usage_type_id, conversion_factor) VALUES
  (1, 1, 1, 1), (2, 1, 2, 720);
